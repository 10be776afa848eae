/*
 * Assigns eleven TabType constants case numbers 1 to 11 in the order listed, indexed by ordinal;
 * it covers STD_MEDIA, which TabTypeSwitchMapBasic leaves out, and orders the rest differently.
 * The static block runs once, on first use of the class.
 */
package navigation;

import com.bradanor.mobilemet.modules.application.controllers.TabController;

public abstract class TabTypeSwitchMapFull {
    /**
     * One slot per enum constant; any constant that is not listed, or whose lookup fails, reads as
     * 0, which matches no case number.
     */
    public static final int[] $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType = new int[TabController.TabType.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError for one renamed or removed
        // constant skips only that entry and the rest are still filled.
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_TILES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_ALERTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_FORECAST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_MAP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_WEB.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // STD_MEDIA takes 6, so case 6 means media here, while in TabTypeSwitchMapBasic 6
            // means STD_WEB.
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_MEDIA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_TWITTER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_RSS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_RSS_ARTICLE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_UGC.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType[TabController.TabType.STD_EXTWEB.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
