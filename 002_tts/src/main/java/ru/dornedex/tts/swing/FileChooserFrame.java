/*
 * Collects a file name for saving results in a small frame that holds a name field, a caption and
 * label showing the target folder, and a Cancel/OK button menu. The document listener methods
 * mirror edits to the field into targetName; they enable OK once text is typed and disable it when
 * the field becomes empty. OK forwards a new SAVECONFIRM action event, with this frame as source,
 * to the single listener given at construction, which can then read getFileName. Cancel closes the
 * window through a synthetic closing event.
 */
package ru.dornedex.tts.swing;

/**
 * Окно для ввода имени файла при сохранении результатов.
 */

public class FileChooserFrame extends javax.swing.JFrame implements java.awt.event.ActionListener, javax.swing.event.DocumentListener, javax.swing.SwingConstants {
    public static final String defaultTitle="Сохранение результатов";
    private javax.swing.JLabel lblStatus;
    private javax.swing.JRadioButton btnClipboard;
    private javax.swing.JRadioButton btnFile;
    private javax.swing.ButtonGroup bGroup;
    private javax.swing.JTextField fldFilename;
    private ButtonMenu menu;
    private javax.swing.JLabel pathLabel;
    private javax.swing.JLabel pathPromptLabel;
    //Фраза-приглашение относительно пути для сохранения файла
    public static final String pathPrompt="Результаты будут сохранены в папку:";
    private java.awt.GridBagLayout layout;
    //Ограничения
    private java.awt.GridBagConstraints
        constrBtnClipboard
        ,constrBtnFile
        ,constrFldFilename
        ,constrMenu
        ,promptConstraints
        ,constrPathLabel
        ,constrPathPromptLabel;
    /**
     * Holds the last name taken from the field or from setFileName, and is null until either
     * happens.
     */
    protected String targetName;
    private transient java.awt.event.ActionListener actionListener;
    //current y
    private transient int cy = 0;
    /**
     * The folder shown in pathLabel; it stays null with the constructors that take no path.
     */
    private String path;
public FileChooserFrame() {
    this(defaultTitle, null);
}
/**
 * Конструктор
 * title - заголовок окна
 * action - ActionListener, обрабатывающее событие
 */
public FileChooserFrame(String title, java.awt.event.ActionListener action) {
    super(title);
    setActionListener(action);
    init();
    setLocation(200, 200);
    setSize(350, 200);
}
/**
 * Конструктор
 * title - заголовок окна
 * path - путь сохранения файла
 * action - ActionListener, обрабатывающее событие
 */
public FileChooserFrame(String title, String path, java.awt.event.ActionListener action) {
    super(title);
    setActionListener(action);
    setPath(path);
    init();
    setLocation(200, 200);
    setSize(350, 200);
}
/**
 * Обработка нажатий кнопок меню
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
    String actionCommand = e.getActionCommand();
    // Commands are compared case-insensitively, and any other command is ignored.
    if(actionCommand.equalsIgnoreCase("CANCEL")) {
            close();
            return;
    }
    if(actionCommand.equalsIgnoreCase("SAVECONFIRM")) {
        // Without a listener OK does nothing, and the frame is not closed here after forwarding.
        if(actionListener!=null) 
            this.actionListener.actionPerformed(
                                                new java.awt.event.ActionEvent(this, 
                                                java.awt.event.ActionEvent.ACTION_PERFORMED, 
                                                "SAVECONFIRM")
                                                );
    }
}
public void changedUpdate(javax.swing.event.DocumentEvent e) {
    setTargetName(e.getDocument());
}
/**
 * Закрытие окна
 */
public void close() {
    // Posting WINDOW_CLOSING makes the frame react as if the user closed it, running its window
    // listeners and its default close operation.
    this.dispatchEvent(new java.awt.event.WindowEvent(this,java.awt.event.WindowEvent.WINDOW_CLOSING));
}
/**
 * Вернуть ActionListener
 */
public java.awt.event.ActionListener getActionListener() {
    return actionListener;
}
/**
 * Вернуть имя сохраняемого файла
 */
public String getFileName() {
    return targetName;
}
/**
 * Получить путь (папку) сохранения файла
 */
public String getPath() { return path; }
/**
 * Вернуть имя сохраняемого файла
 */
public String getTargetName() {
    return targetName;
}
/**
 * Инициализация системы компонентов
 */
private void init() {
    java.awt.Container c = getContentPane();
    java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    c.setLayout(layout);
    // The constraints must exist before any component is placed, because each add is preceded by
    // setConstraints with one of them.
    initConstraints();

    javax.swing.JLabel lbl = new javax.swing.JLabel("Имя файла:");
    layout.setConstraints(lbl, promptConstraints);
    c.add(lbl);
    //Разместить текст-приглашение и метку с указанием пути на экране
    javax.swing.JLabel lblPath = new javax.swing.JLabel(pathPrompt);
    lblPath.setHorizontalAlignment(CENTER);
    layout.setConstraints(lblPath, constrPathPromptLabel);
    c.add(lblPath);
    pathLabel = new javax.swing.JLabel(path);
    layout.setConstraints(pathLabel, constrPathLabel);
    c.add(pathLabel);
    //Добавить поле ввода имени файла
    fldFilename = new javax.swing.JTextField();
    // Registering here makes every edit update targetName and the OK button.
    fldFilename.getDocument().addDocumentListener(this);
    layout.setConstraints(fldFilename, constrFldFilename);
    c.add(fldFilename);
    //Добавить меню
    menu = new ButtonMenu();
    menu.addButton("btnCancel", "Отмена", "CANCEL", "return");
    menu.addButton("btnOk", "OK", "SAVECONFIRM", "proceed");
    menu.addActionListener(this);
    menu.draw();
    layout.setConstraints(menu, constrMenu);
    c.add(menu);
}
/**
 * cy works as a post-incremented row counter: the name prompt and the field share row 0, and the
 * path caption, path label and menu take rows 1, 2 and 3, each spanning both columns.
 */
private void initConstraints() {
    promptConstraints = new java.awt.GridBagConstraints();
    promptConstraints.fill    = java.awt.GridBagConstraints.HORIZONTAL;
    promptConstraints.anchor = java.awt.GridBagConstraints.WEST;
    promptConstraints.gridx = 0;
    promptConstraints.gridy = cy;
    constrFldFilename = new java.awt.GridBagConstraints();
    constrFldFilename.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constrFldFilename.anchor = java.awt.GridBagConstraints.EAST;
    constrFldFilename.gridx = 1;
    constrFldFilename.gridy = cy++;
    constrPathPromptLabel = new java.awt.GridBagConstraints();
    constrPathPromptLabel.gridwidth = 2;
    constrPathPromptLabel.gridx = 0;
    constrPathPromptLabel.gridy = cy++;
    constrPathLabel = new java.awt.GridBagConstraints();
    constrPathLabel.gridwidth = 2;
    constrPathLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constrPathLabel.gridx = 0;
    constrPathLabel.gridy = cy++;
    constrMenu = new java.awt.GridBagConstraints();
    constrMenu.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constrMenu.anchor = java.awt.GridBagConstraints.SOUTH;
    constrMenu.gridwidth = 2;
    constrMenu.gridx = 0;
    constrMenu.gridy = cy++;
}
public void insertUpdate(javax.swing.event.DocumentEvent e) {
    setTargetName(e.getDocument());
    menu.setButtonEnabled("btnOk", true);
}
public void removeUpdate(javax.swing.event.DocumentEvent e) {
    setTargetName(e.getDocument());
    // OK is disabled only when the field becomes fully empty; removals that leave text keep its
    // state.
    if (e.getDocument().getLength() == 0) {
        menu.setButtonEnabled("btnOk", false);
    }
}
/*
 * Задает ActionListener для окна
 */
public void setActionListener(java.awt.event.ActionListener l) {
    this.actionListener = l;
}
/**
 * Устанвоить имя
 */
public void setFileName(String fileName) {
    setTargetName(fileName);
    // setText fires document events that set targetName again from the field and update the OK
    // button, so both stay consistent; this needs init to have created the field.
    fldFilename.setText(fileName);
}
/**
 * Задать путь (папку) для сохранения файлов.
 * Этот путь будет выведен на экран
 */
public void setPath(String path) { 
    this.path = path;
    // pathLabel is null until init runs, so an earlier call, as in the three-argument constructor,
    // only stores the path for init to show.
    if(pathLabel!= null)
        this.pathLabel.setText(path); 
}
/**
 * Назначить имя сохраняемого файла.
 */
protected void setTargetName(String fileName) {
    targetName = fileName;
}
/**
 * Назначить имя сохраняемого файла по содержимому документа
 */
protected void setTargetName(javax.swing.text.Document textBox) {
    int len;
    len = textBox.getLength();
    try {
        // Reads the whole document text; if getText fails, targetName keeps its previous value.
        setTargetName(textBox.getText(0,len));
    } catch (javax.swing.text.BadLocationException ex) { }
}
}
