package ru.dornedex.tts;

import java.io.Serializable;

/**
 <p>A chapter is a set of questions with common topic and the brief
 description of this topic.</p>
 */

public class Chapter implements Serializable{
    private int level;
    private String label;
    private String description;

    public Chapter() {
        super();
    }

    public Chapter(int level, String label, String description) {
        this();
        this.setLevel(level);
        this.setLabel(label);
        this.setDescription(description);
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setLabel(String label) {
        this.label = label;
    }

    protected void setLevel(int level) {
        this.level = level;
    }

    /**
     * Return chapter label and a brief of it's description.
     * @return string for short display.
     */
    public String toString() {
        // A null label is shown as "-". Only the first 10 characters of the description are kept,
        // so it must be non-null. Example: "A", level 1, "Introduction" gives "A[1]Introducti...".
        return (label!=null? label : "-")+"["+level+"]"
                +description.substring(0, Math.min(10, description.length()))+"...";
    }
}
