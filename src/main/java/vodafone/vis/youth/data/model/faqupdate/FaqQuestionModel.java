package vodafone.vis.youth.data.model.faqupdate;

/**
 * One entry of faqList, with the question and answer in English and Arabic. Fields map to JSON
 * keys of the same name.
 */
public class FaqQuestionModel {
    private String questionEn;
    private String questionAr;
    private String answerEn;
    private String answerAr;

    public String getQuestionEn() {
        return questionEn;
    }

    public String getQuestionAr() {
        return questionAr;
    }

    public String getAnswerEn() {
        return answerEn;
    }

    public String getAnswerAr() {
        return answerAr;
    }
}
