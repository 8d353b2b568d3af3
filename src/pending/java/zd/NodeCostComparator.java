/*
 * Orders EncodeState objects by ascending cost. Any other argument type throws ClassCastException
 * at the cast.
 */
package zd;

import java.util.Comparator;

/**
 * 一种比较器，它按成本比较两个编码状态。
 */
public final class NodeCostComparator implements Comparator<Object> {
    @Override
    public final int compare(Object a, Object b) {
        EncodeState late = (EncodeState) a;
        EncodeState early = (EncodeState) b;
        return late.cost - early.cost;
    }
}
