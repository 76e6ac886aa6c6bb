package ru.dornedex.tts;

/**
 A class that lets control selection procedure. It allows to choose the
 subset of questions by the following terms:
 - ranges of chapters (are sets of questions that correspond to
 some chapter from a given range)
 - ranks of namber that specifies how complicated the question is
 */

public class DistributedSubsetOptions
extends SubsetConstraints
implements ComplexityDistribution, QuestLibMonitor {

    /**
     * 4 gives indexes 0..3: index 0 is unused and levels 1..3 are usable. Being static, a change
     * applies only to arrays created afterwards.
     */
    protected static int capacity=4; // +1 to dump zero record
    // difficulty levels belong to the interval (1, +inf.).
    // arrays questSet and questCounter contain ZERO ELEMENT.
    protected int[] questSet;
    // for every difficulty level, we should know actual number of
    // items by this level that were already selected
    protected int[] questCounter;

    public DistributedSubsetOptions() {
        super();
        questSet =new int[capacity];
        questCounter =new int[capacity];
    }

    
    /***
     * Sets the number of questions for difficulty levels 1..3.
     * @param questNums
     */
    public DistributedSubsetOptions(int[] questNums) {
        // questNums needs at least 4 elements, and questNums[0] is ignored. Example: {0,5,3,2}
        // asks for 5, 3 and 2 questions of levels 1, 2 and 3.
        this();
        for (int i=Question.MinDiff; i<=Question.MaxDiff; i++) {
            this.setQuestNumByDiff(i,questNums[i]);
        }
    }

    /*
     * @see ru.dornedex.tts.QuestLibMonitor#acceptQuestion(ru.dornedex.tts.Question)
     */
    public void acceptQuestion(Question q) {
        // счетчик вопросов с уровнем сложности q.getDifficulty()
        // увеличивается на единицу
        incCounter(q.getDifficulty());
    }
    
    /** returns how many questions of difficulty i were already accepted.
     */
    public int getCountByDiff(int i) {
        // A difficulty outside 0..capacity-1 throws ArrayIndexOutOfBoundsException.
        return questCounter[i];
    }

    public int getMaxDiff() {
        // The highest level with a positive quota, or 0 when no quota is set.
        for (int i=capacity-1; i>=0; i--) {
            if (questSet[i]>0) return i;
        }
        return 0;
    }

    public int getMinDiff() {
        for (int i=0; i<capacity; i++) {
            if (questSet[i]>0) return i;
        }
        return 0;
    }

    public int getQuestNumByDiff(int i) {
        return questSet[i];
    }
    
    /* 
     * куски этого объекта с фиксированным уровнем сложности
     */
    SimpleSubsetOptions getSubsetByDiff(int i) {
        // The piece inherits chapters and flags, and asks for exactly this level's quota.
        SimpleSubsetOptions res=new SimpleSubsetOptions();
        res.setChapterSet(this.getChapterSet());
        res.setExpandGroups(isExpandGroups());
        res.setRandom(isRandom());
        res.setNumQuestions(getQuestNumByDiff(i));
        res.setMinDiff(i); res.setMaxDiff(i);
        return res;
    }
    /** incrementing the counter related to questions of
     * difficulty i.
     */
    protected void incCounter(int i){
        questCounter[i]++;
    }
    /** inspects its counters and answers
     * whether it is allowed to accept the question with this difficulty level.
     * In other words, - yet is there the place in the DistributedSubsetOptions
     * for the question.
     */
    protected boolean isAllowed(int i){
        if (getQuestNumByDiff(i)>0) {
            // A level with no quota never accepts a question; otherwise the count must stay below
            // the quota.
            if (getCountByDiff(i)<getQuestNumByDiff(i))
                return true;
            return false; // счетчик уже стоит на максимуме
        }
        return false;
    }

    public boolean isAllowed(Question q){
        return isAllowed(q.getDifficulty());
    }
    /*
     * @see ru.dornedex.tts.SubsetConstraints#isRandom()
     */
    public boolean isRandom() {
        // Selection by this class is always random.
        return true;
    }

    /**
     * Sets all counters to zero value.
     */
    public void resetCounters() {
        // Only levels 1..3 are cleared; index 0 is left as is.
        for (int i=Question.MinDiff; i<=Question.MaxDiff; i++) {
            questCounter[i]=0;
        }
    }

    /** points how many questions with difficulity i should be contained in
     * generated subset.
     * @param i level of difficulty of of the question
     * @param n number of questions for this level of difficulty
     */
    void setQuestNumByDiff(int i, int n) {
        questSet[i]=n;
    }

}
