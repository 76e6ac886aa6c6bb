/*
 * A five-button navigation bar for self-preparation, laid out in one equal-width row. Each button
 * carries a fixed action command (PREV, PREPCANCEL, PREPSTAT, ANSWER, NEXT), and addActionListener
 * registers one listener on all five. The screen that owns the bar toggles the buttons through the
 * setters, and it can relabel or recommand the answer button so the same slot serves both
 * answering and moving on.
 */
package ru.dornedex.tts.display;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionListener;

public class PrepMenu extends Panel {
    private Button btnPrev;
    private Button btnCancel;
    private Button btnStat;
    private Button btnProceed;
    private Button btnNext;

    public PrepMenu() {
        init();
    }

    public void addActionListener( ActionListener al ) {
        btnCancel.addActionListener( al );
        btnStat.addActionListener( al );
        btnNext.addActionListener( al );
        btnPrev.addActionListener( al );
        btnProceed.addActionListener( al );
    }

    void disableAnswer() {
        btnProceed.setEnabled( false );
    }

    void enableAnswer() {
        btnProceed.setEnabled( true );
    }

    private void init() {
        setLayout( new GridLayout( 1, 5 ) );
        btnPrev = new MenuButton( "Предыдущий" );
        btnPrev.setActionCommand( "PREV" );
        add( btnPrev );
        btnCancel = new MenuButton( "Завершить" );
        btnCancel.setActionCommand( "PREPCANCEL" );
        add( btnCancel );
        btnStat = new MenuButton( "Результаты" );
        btnStat.setActionCommand( "PREPSTAT" );
        add( btnStat );
        btnProceed = new MenuButton( "Ответить" );
        btnProceed.setActionCommand( "ANSWER" );
        // The answer button starts disabled, so nothing can be submitted until the question viewer
        // reports a ready answer and the screen calls setAnswerEnabled(true).
        btnProceed.setEnabled( false );
        add( btnProceed );
        btnNext = new MenuButton( "Следующий" );
        btnNext.setActionCommand( "NEXT" );
        add( btnNext );
    }

    /**
     * disableAnswer, enableAnswer, setAnswerEnabled and setProcBtn all act on the same answer
     * button.
     */
    void setAnswerEnabled( boolean en ) {
        btnProceed.setEnabled( en );
    }

    public void setNextBtn( boolean en ) {
        btnNext.setEnabled( en );
    }

    public void setPrevBtn( boolean en ) {
        btnPrev.setEnabled( en );
    }

    public void setProcBtn( boolean en ) {
        btnProceed.setEnabled( en );
    }

    void setProcCommand( String cmd ) {
        btnProceed.setActionCommand( cmd );
    }

    /**
     * Only the caption changes and the command stays ANSWER unless setProcCommand is called, so a
     * relabelled button still reaches the same handler.
     */
    void setProcLabel( String label ) {
        btnProceed.setLabel( label );
    }
}
