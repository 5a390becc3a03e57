// Stand-in for the InstallShield MultiPlatform (ISMP) host: a condition on a product bean (evaluate 1 = must be true, 2 = must be false).
package com.installshield.product;

public abstract class ProductBeanCondition {
    public static final int TRUE = 1;
    public static final int FALSE = 2;

    private ProductBean bean;
    private int evaluate = TRUE;

    public ProductBean getProductBean() {
        return bean;
    }

    void setProductBean(ProductBean bean) {
        this.bean = bean;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void logEvent(Object source, String type, Object message) {
        if (bean != null) {
            bean.logEvent(source, type, message);
        } else {
            System.out.println(type + ": " + source + ": " + message);
        }
    }

    protected abstract boolean evaluateTrueCondition();

    /** The condition's result, negated when getEvaluate() is FALSE. */
    public boolean evaluate() {
        boolean result;
        try {
            result = evaluateTrueCondition();
        } catch (RuntimeException e) {
            logEvent(this, "err", e);
            return false;
        }
        return evaluate == FALSE ? !result : result;
    }

    public String defaultName() {
        return getClass().getName();
    }

    public String describe() {
        return defaultName();
    }

    public void build(ProductBuilderSupport support) {
    }
}
