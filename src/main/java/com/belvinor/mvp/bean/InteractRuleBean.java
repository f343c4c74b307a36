package com.belvinor.mvp.bean;

/**
 * Groups two rule sets, feedback and other, on top of DataObject; each is a set of integer
 * counters with getters and setters. Both nested classes are static, so either can be built and
 * filled without an InteractRuleBean instance. feedback and other stay null until set, so a caller
 * must check them before reading their counters.
 */
public class InteractRuleBean extends DataObject {

    private FeedbackBean feedback;
    private OtherBean other;


    public FeedbackBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        this.feedback = feedback;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    /**
     * Its three counters default to 0 when not set, so a 0 cannot be told apart from a missing
     * value.
     */
    public static class FeedbackBean {

        private int promoteTimes;//次数
        private int cycle;//周期
        private int loseNum;//触发个数

        public int getPromoteTimes() {
            return promoteTimes;
        }

        public void setPromoteTimes(int promoteTimes) {
            this.promoteTimes = promoteTimes;
        }

        public int getCycle() {
            return cycle;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public int getLoseNum() {
            return loseNum;
        }

        public void setLoseNum(int loseNum) {
            this.loseNum = loseNum;
        }
    }

    /**
     * Shares promoteTimes and cycle with FeedbackBean and adds timeLength, promoteType and isRand,
     * all plain ints that default to 0; isRand is kept as an int, not a boolean.
     */
    public static class OtherBean {

        private int promoteTimes;
        private int cycle;
        private int timeLength;
        private int promoteType;
        private int isRand;

        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }

        public int getPromoteTimes() {
            return promoteTimes;
        }

        public void setPromoteTimes(int promoteTimes) {
            this.promoteTimes = promoteTimes;
        }

        public int getCycle() {
            return cycle;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public int getPromoteType() {
            return promoteType;
        }

        public void setPromoteType(int promoteType) {
            this.promoteType = promoteType;
        }

        public int getIsRand() {
            return isRand;
        }

        public void setIsRand(int isRand) {
            this.isRand = isRand;
        }
    }
}
