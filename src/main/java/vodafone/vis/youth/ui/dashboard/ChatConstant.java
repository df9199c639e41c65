package vodafone.vis.youth.ui.dashboard;

/**
 * Timing values passed to the chat library by ChatController.
 */
public class ChatConstant {
    // MAX Time of one chat session in milliseconds (46.8 minutes)

    public static final int CHAT_TIME_OUT =  2808000;

    /**
     * Following constants represents the number of trials to reconnect the chat after a refresh failure
     * and the time of each trial
     */
    // Number of trial to connect on the chat.
    public static final int CHAT_NUMBER_TRIALS_TO_CONNECT = 10;

    // time of each trial 4000 milliseconds
    public static final int CHAT_TIME_OF_TRIAL_TO_CONNECT = 4000;

}
