/*
 * Builds two static int arrays, one per enum, indexed by a constant's ordinal and holding a fixed
 * case number from 1 upward. A switch over these enums can then use numbers that do not change
 * when the enums' declaration order does. Both arrays are filled once, in the static initializer,
 * when the class is first used. Each assignment is wrapped on its own, so a constant missing at
 * runtime raises NoSuchFieldError and leaves its slot at 0, while the remaining entries still get
 * filled.
 */
package app.weather;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;

public abstract class EnumSwitchMaps {
    /**
     * Tab type map: a tab type's ordinal indexes its case number. For example, STD_EXTAPP maps to
     * 1 and STD_WEB to 11.
     */
    public static final /* synthetic */ int[] $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType;
    /**
     * Home tile map, with 13 case numbers running from STD_EXTAPP at 1 to STD_MEDIA at 13.
     */
    public static final /* synthetic */ int[] $SwitchMap$com$bradanor$mobilemet$modules$config$models$tiles$HomeTile$Type;

    static {
        // The array is sized from values(), so every constant has a slot. Constants not listed
        // below keep the default 0, which matches no case number.
        int[] iArr = new int[TabController.TabType.values().length];
        $SwitchMap$com$bradanor$mobilemet$modules$application$controllers$TabController$TabType = iArr;
        try {
            iArr[TabController.TabType.STD_EXTAPP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_RSS_ARTICLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_TILES.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_RSS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_TWITTER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_MAP.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_ALERTS.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_MEDIA.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_UGC.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_EXTWEB.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[TabController.TabType.STD_WEB.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        // Numbers are assigned independently per enum. For example, STD_ALERTS is 7 in the tab map
        // but 2 in this one, so each map must be read with its own enum's ordinals.
        int[] iArr2 = new int[HomeTile.Type.values().length];
        $SwitchMap$com$bradanor$mobilemet$modules$config$models$tiles$HomeTile$Type = iArr2;
        try {
            iArr2[HomeTile.Type.STD_EXTAPP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_ALERTS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_FORECAST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_ADS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_UGC.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_RSS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_RSS_ARTICLE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_TWITTER.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_EXTWEB.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_WEB.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_WEB_LIVE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_MAP.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr2[HomeTile.Type.STD_MEDIA.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
