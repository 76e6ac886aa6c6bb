/*
 * Extends Options so that, for a DistributedQuestLib, it shows a DistributedOptionPanel and
 * describes the chosen subset as a question count per difficulty level. For other libraries,
 * initialize and isDataValid fall back to the Options behaviour. toHtml and toString both append
 * the text from getDifficultyAsString.
 */
package ru.dornedex.tts.swing;

import ru.dornedex.tts.DistributedQuestLib;
import ru.dornedex.tts.DistributedSubsetOptions;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;

public class DistributedOptions extends Options {
    public DistributedOptions(String aMode, QuestLib aLib) {
        super(aMode, aLib);
    }
    
    protected String getDifficultyAsString(){
        DistributedSubsetOptions distrso = getDistributedSubsetOptions();
        
        String distrOptionsString = "Количество заданий: ";
        
        int minDiff = distrso.getMinDiff();
        int maxDiff = distrso.getMaxDiff();
        
        // Levels are 1-based, hence DiffDescCount[diff-1]. For example, minDiff 1, maxDiff 3 and
        // counts 2, 0, 5 give "Количество заданий: 2 d1, 0 d2, 5 d3", where dN stands for
        // DiffDescCount[N-1]; the last entry gets no comma.
        for (int diff=minDiff; diff<=maxDiff; diff++){
            int numQuestionsForDiff = distrso.getQuestNumByDiff(diff);
            String diffDescription = new StringBuffer().append(numQuestionsForDiff).append(" ").append(Question.DiffDescCount[diff-1]).toString();
            if (diff != maxDiff) diffDescription += ", ";
            distrOptionsString += diffDescription;
        }
        
        return distrOptionsString;
    }
    
    DistributedSubsetOptions getDistributedSubsetOptions(){
        // The cast holds only when initialize built a DistributedOptionPanel, which it does only
        // for a DistributedQuestLib.
        return ((DistributedOptionPanel)optionPanel).getDistributedSubsetOptions();
    }

    protected void initialize (String aMode, QuestLib aLib) {
        if (aLib instanceof DistributedQuestLib) {
            mode = aMode;
            optionPanel = new DistributedOptionPanel (mode, aLib);
            this.initView();
        }
        else super.initialize(aMode, aLib);
    }

    /**
              Делегирует выполнение проверки.
            */
    public boolean isDataValid(){
        if (optionPanel instanceof DistributedOptionPanel)
            return ((DistributedOptionPanel)optionPanel).isDataValid();
        return super.isDataValid();
    }

    /**
              Возвращает представление опций выборки "для печати на экране" в формате HTML.
            */
    public String toHtml() {
        String result = "<H4>Настройки режима ";
        // The mode is compared without regard to case: "PREP" means self-study, and any other
        // value means testing.
        result += mode.equalsIgnoreCase("PREP") ? "самоподготовки" : "тестирования";
        result += "</H4>\n";
        result += "Студент: " + getStudentId() + "<BR>\n";
        result += getChapterListAsString()+"<BR>";
        result += this.getDifficultyAsString();

        return result;
    }

    /**
              Возвращает значения опций выборки в текстовом формате.
            */
    public String toString() {
        String msg = new String();

        msg = getStudentId()+"\n";
        msg += getChapterListAsString()+"\n";
        msg += this.getDifficultyAsString();

        return msg;
    }
}
