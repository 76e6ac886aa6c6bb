package ru.dornedex.tts;

/**
 Interface helps to determine in which amount questions with
 given difficulty are needed in the subset.
 */
public interface ComplexityDistribution {

    /**
     * Get maximal allowed difficulty level of a question.
     */
    public int getMaxDiff();

    /**
     * Minimal allowed difficulty level of a question.
     */
    public int getMinDiff();

    /**
     * Returns maximum questions needed in subset with given difficulty level.
     */
    public int getQuestNumByDiff(int i);
}
