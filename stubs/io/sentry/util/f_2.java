// Stand-in for Sentry's LazyEvaluator.Evaluator.
package io.sentry.util;

public interface f_2 {
    Object e();
}
