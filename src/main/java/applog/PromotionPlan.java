package applog;

/** The promotion plan the subscribe SDK hands to InitListener.onPromotionPlanLoaded. */
public class PromotionPlan {
}
