/*
 * Adapts HomePointFragment.isReviewRequestPoint to a raw Predicate, casting each tested object to
 * BenefitStep before delegating.
 */
package jp.lorrano.fragment;

import java.util.function.Predicate;

import jp.lorrano.model.coupon.benefit.BenefitStep;

public final class ReviewPointFilter implements Predicate {
    @Override
    public final boolean test(Object inputArgument) {
        return HomePointFragment.isReviewRequestPoint((BenefitStep)inputArgument);
    }
}
