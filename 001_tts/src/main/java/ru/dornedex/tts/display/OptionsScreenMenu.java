/*
 * A two-button menu bar: the left button fires the fixed command START and the right, labelled OK,
 * fires the command given to the String constructor, so one listener added through
 * addActionListener can tell the two clicks apart by action command. Only the String constructor
 * creates the buttons, so addActionListener needs an instance built that way.
 */
package ru.dornedex.tts.display;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionListener;

public class OptionsScreenMenu extends Panel {
    private Button btnBack;
    private Button btnProceed;

    public OptionsScreenMenu( LayoutManager layout ) {
        super( layout );
    }

    public OptionsScreenMenu( String cmd ) {
        initialize( cmd );
    }

    public void addActionListener( ActionListener al ) {
        btnBack.addActionListener( al );
        btnProceed.addActionListener( al );
    }


    private void initialize( String cmd ) {
        setBackground( Color.decode( DisplayProperties.props.getProperty( "color-bg-default" ) ) );
        setName( "TestScreenMenu" );
        // One row of two equal cells, filled in add order: the back button on the left, the
        // proceed button on the right.
        setLayout( new GridLayout( 1, 2 ) );
        btnBack = new MenuButton( "Главное меню" );
        btnBack.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
        btnBack.setActionCommand( "START" );
        add( btnBack );
        btnProceed = new MenuButton( "OK" );
        btnProceed.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
        btnProceed.setActionCommand( cmd );
        add( btnProceed );
    }
}
