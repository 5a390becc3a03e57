// Stand-in for the InstallShield MultiPlatform (ISMP) host: a condition on a product bean (evaluate 1 = must be true, 2 = must be false).
package com.installshield.product;

public abstract class ProductBeanCondition {
    private ProductBean bean;
    private int evaluate = 1;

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
        bean.logEvent(source, type, message);
    }

    protected abstract boolean evaluateTrueCondition();

    /** The condition's result, negated when getEvaluate() is 2. */
    public boolean evaluate() {
        return evaluateTrueCondition() != (evaluate == 2);
    }

    public void build(ProductBuilderSupport support) {
    }
}
