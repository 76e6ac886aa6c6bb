/*
 * One row of a question: a bold label, a TGViewer wrapping a TGObject and, when a command is
 * given, an OkButton that fires it. GridBagLayout places them left to right and shares the spare
 * width mostly to the viewer. setEnabled switches the viewer's text background between two colors
 * read once from DisplayProperties and enables or disables the button.
 */
package ru.dornedex.tts.display;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;

import ru.dornedex.tts.TGObject;

/**
 * Один элемент вопроса
 */
public class QuestItem extends Panel {
    private Label itemLabel;
    private TGViewer item;
    private OkButton btnAdd;
    private Color activeItemBackground;
    private Color disabledItemBackground ;

    protected QuestItem() {
        super();
    }

    public QuestItem( TGObject o, String label ) {
        this( o, label, null );
    }

    /**
     * With a null cmd no button is created, so addActionListener and setActionCommand require an
     * item built with a non-null command.
     */
    public QuestItem( TGObject o, String label, String cmd ) {
        this();
        // The viewer and label are created before init because init lays them out.
        setItem( o );
        setLabel( label );
        if (cmd != null) {
            btnAdd = new OkButton();
            setActionCommand( cmd );
        }
        init();
    }

    public void addActionListener( ActionListener al ) {
        btnAdd.addActionListener( al );
    }

    public TGViewer getItem() {
        return item;
    }

    public String getLabel() {
        return itemLabel.getText();
    }

    private void init() {
        GridBagLayout gbl = new GridBagLayout();
        setLayout( gbl );
        GridBagConstraints gbc1 = new GridBagConstraints();
        GridBagConstraints gbc2 = new GridBagConstraints();
        GridBagConstraints gbc3 = new GridBagConstraints();
        // Spare width is shared in proportion to the weights: 0.8 for the viewer, 0.1 for the
        // label and 0.1 for the button when it exists.
        gbc1.weightx = 0.8;
        gbl.setConstraints( item, gbc1 );
        gbc2.weightx = 0.1;
        gbl.setConstraints( itemLabel, gbc2 );
        // Both colors are cached here for setEnabled to reuse, and the item starts in the active
        // color.
        activeItemBackground = Color.decode( DisplayProperties.props.getProperty( "color-bg-item-active" ) );
        disabledItemBackground = Color.decode( DisplayProperties.props.getProperty( "color-bg-item-disabled" ) );
        item.setBackground( activeItemBackground );
        // No gridx is set, so the components take the default relative placement, and the add
        // order gives label, viewer, button from left to right.
        add( itemLabel );
        add( item );
        if (btnAdd != null) {
            gbc3.weightx = 0.1;
            gbl.setConstraints( btnAdd, gbc3 );
            add( btnAdd );
        }
    }

    void setActionCommand( String cmd ) {
        btnAdd.setActionCommand( cmd );
    }

    public void setColumns( int cols ) {
        if (item != null) {
            item.setColumns( cols );
        }
    }

    /**
     * This changes only the button state and the text background; it does not call
     * Component.setEnabled.
     */
    public void setEnabled( boolean e ) {
        if (btnAdd != null) {
            btnAdd.setEnabled( e );
        }
        if (e) {
            setTextBackground( activeItemBackground );
        } else {
            setTextBackground( disabledItemBackground );
        }
    }

    private void setItem( TGObject item ) {
        this.item = new TGViewer( item );
    }

    private void setLabel( Label l ) {
        itemLabel = l;
        itemLabel.setFont( new Font( "dialog", Font.BOLD, 12 ) );
    }

    private void setLabel( String str ) {
        setLabel( new Label( str ) );
    }

    public void setRows( int rows ) {
        if (item != null) {
            item.setRows( rows );
        }
    }

    void setTextBackground( Color c ) {
        item.setTextBackground( c );
    }
}
