package com.beltemex.main.bean;

/**
 * Answer of the novice-task reward request: the novice reward and the double-reward task.
 */
public class NoviceTaskBean {
    public NoviceTaskRemindBean noviceTask;
    public NewTask newTask;
    public DoubleTaskBean doubleTaskBean;

    /**
     * isShowNewTask: 1 show the reward, 2 not yet (asked again up to three times).
     */
    public static class NewTask {
        private int isShowNewTask;
        private String background;
        private String sid;

        public int getIsShowNewTask() {
            return isShowNewTask;
        }

        public String getBackground() {
            return background;
        }

        public String getSid() {
            return sid;
        }
    }
}
