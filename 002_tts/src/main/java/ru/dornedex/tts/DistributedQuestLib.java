package ru.dornedex.tts;

import java.io.IOException;

/**
 A distributed question library is unordered collection of questions with
 no more than one occurence of the same question.
 It provides storage and retrieval of questions in it and some statistical
 methods to facilitate work with the uniform and even question libraries.
 Questions with arbitrary difficulties can be added to the library.
 */
public class DistributedQuestLib extends QuestLib {
    /**
     * These track the lowest and highest difficulty among the added questions and mean nothing
     * while the library is empty.
     */
    protected int minDiff;
    protected int maxDiff;
    protected transient QuestLibMonitor monitor;

    public DistributedQuestLib() {
        super();
    }

    public DistributedQuestLib(ConfigParser c)
            throws IOException,ConfigParserException {
        super(c);
    }

     public void addQuestion(Question q) {
        // The bounds must be updated before the question is added, because calcDiff() treats
        // size() == 0 as "first question". A repeated id is refused below and leaves them as
        // they are.
        if (locateById(q.getUniqueId()) == -1) calcDiff(q);
        super.addQuestion(q);
    }

    /**
     * Adds a question only if it doesn't repeat with questions from library.
     */
    protected void addQuestion(Question q, boolean rand, boolean expandGroups)
    throws QuestException {
        // Same order as above, for the same reason.
        if (locateById(q.getUniqueId()) == -1) calcDiff(q);
        super.addQuestion(q,rand,expandGroups);
    }

    void addQuestionMonitored(Question q) throws QuestException{
        if (monitor!=null) {
            addQuestionMonitored(q,monitor);
        }
        else throw new QuestException("Monitor is not defined for "
                +this.toString());
    }

    void addQuestionMonitored(Question q, QuestLibMonitor m)
    throws QuestException{
        // The monitor counts a question only after it has been added. A refused question leaves
        // both the library and the monitor unchanged.
        if (m.isAllowed(q)) {
            addQuestion(q);
            m.acceptQuestion(q);
        }
        else throw new QuestException("monitor "
                +m.toString()
                +"does not allow addition");
    }

    public void append(QuestLib ql) {
        for (int i=0; i<ql.size(); i++){
            addQuestion(ql.getQuestion(i));
        }
    }

    private void calcDiff(Question q) {
        int qdiff=q.getDifficulty();
        if (size() == 0) { // the first question
            setMinDiff(qdiff);
            setMaxDiff(qdiff);
        } else {
            if (qdiff>maxDiff) setMaxDiff(qdiff);
            if (qdiff<minDiff) setMinDiff(qdiff);
        }
    }

    public int[] getDiffDistribution() {
        // Indexed directly by difficulty, so every difficulty must lie in 0..maxDiff. Example:
        // maxDiff 3 gives length 4, and res[0] counts level-0 questions.
        int[] res=new int[getMaxDiff()+1]; // +1 --- to add a 
                                         // place for a level 0
        for (int i=0; i<this.size(); i++){
            res[getQuestion(i).getDifficulty()]++;
        }
        return res;
    }

    /* возвращает массив, i-ая ячейка которого хранит количество вопросов
     *  сложности i, исходя из ограничений в options.
     */
    public int[] getDiffDistribution(SubsetConstraints options) {
        int[] res=new int[getMaxDiff()+1]; // +1 --- to add a 
        // place for a level 0
        for (int i=0; i<this.size(); i++){
            Question q=getQuestion(i);
            // The length still follows the whole library's maxDiff, so levels that options rejects
            // stay at 0.
            if (options.match(q)) res[getQuestion(i).getDifficulty()]++;
        }
        return res;
    }

    public int getMaxDiff() {
        return maxDiff;
    }

    public int getMinDiff() {
        return minDiff;
    }

    public QuestLibMonitor getMonitor() {
        return monitor;
    }

    protected QuestLib getSubset(DistributedSubsetOptions options)
    {
        DistributedQuestLib res=new DistributedQuestLib();
        // One fixed-level subset is taken per level with a positive quota, and the results are
        // appended in increasing difficulty.
        for (int i=options.getMinDiff(); i<=options.getMaxDiff(); i++)
            if  (options.getQuestNumByDiff(i)>0)
            {
                SimpleSubsetOptions subops=options.getSubsetByDiff(i);
                res.append(getSubset(subops));
            }
        res.setChapterList(getChapterList());
        return res;
    }
    public QuestLib getSubset(SubsetConstraints options)
    throws IllegalArgumentException {
        // The overload is chosen by the runtime type, because a SubsetConstraints reference would
        // otherwise always reach the base method.
        if (options instanceof DistributedSubsetOptions)
            return getSubset((DistributedSubsetOptions) options);
        else return super.getSubset(options);
    }

    protected void setMaxDiff(int maxDiff) {
        this.maxDiff = maxDiff;
    }

    protected void setMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    public void setMonitor(QuestLibMonitor monitor) {
        this.monitor = monitor;
    }


}
