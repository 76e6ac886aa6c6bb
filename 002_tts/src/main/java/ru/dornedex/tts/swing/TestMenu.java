/*
 * Exam-mode button bar with finish, clear and answer buttons; the caller toggles answering and
 * clearing and can repurpose the answer button through setNext.
 */
package ru.dornedex.tts.swing;

/*
 * This class provides the options buttons specific to the 
 * exam mode.
 */
public class TestMenu extends ButtonMenu {
		
	
	public TestMenu() {
		init();
	}
	
	private void init() {
		addButton("btnComplete", "Завершить тестирование", "TESTCOMPLETE", "exit");
  		addButton("btnClear", "Очистить", "CLEAR", "clear");
  		addButton("btnProceed", "Ответить", "NEXT", "proceed");
		draw();
	}
	
	void setAnswerEnabled(boolean b) {
		getButton("btnProceed").setEnabled(b);
	}
	
	void setClearEnabled(boolean b) {
            getButton("btnClear").setEnabled(b);
     }
    
    void setNext(String name, String cmd, String icon) {
		// Changes the label, command and icon of the same button that setAnswerEnabled toggles.
		chgButton("btnProceed", name, cmd, icon);
	}

}
