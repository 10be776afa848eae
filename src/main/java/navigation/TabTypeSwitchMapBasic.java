/*
 * Gives ten TabType constants case numbers 1 to 10, stored at each constant's ordinal, so code can
 * branch on a tab type by switching over these small integers. The table is filled once, when the
 * class is first initialized.
 */
package navigation;

import com.bradanor.mobilemet.modules.application.controllers.TabController;

public abstract class TabTypeSwitchMapBasic {
    /**
     * Sized to the whole enum, so every ordinal is a valid index; constants not listed below keep
     * 0.
     */
    public static final int[] $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType = new int[TabController.TabType.values().length];

    static {
        // A listed constant absent from the enum at run time raises NoSuchFieldError here;
        // catching it leaves that slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_TILES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // STD_RSS is 2 here but 8 in TabTypeSwitchMapFull, so a number from one table means
            // nothing in the other.
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_RSS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_ALERTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_FORECAST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_MAP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_WEB.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_TWITTER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_RSS_ARTICLE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_UGC.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_EXTWEB.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
