// Stand-in for the InstallShield MultiPlatform (ISMP) host: a condition on a wizard bean (evaluate 1 = must be true, 2 = must be false).
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private WizardBean bean;
    private int evaluate = 1;

    public WizardBean getWizardBean() {
        return bean;
    }

    void setWizardBean(WizardBean bean) {
        this.bean = bean;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void logEvent(Object source, String type, Object message) {
        bean.logEvent(source, type, message);
    }

    protected abstract boolean evaluateTrueCondition();

    /** The condition's result, negated when getEvaluate() is 2. */
    public boolean evaluate() {
        return evaluateTrueCondition() != (evaluate == 2);
    }

    public void build(WizardBuilderSupport support) {
    }
}
