package app.events;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.bradanor.mobilemet.databinding.TabletCategoriesViewItemBinding;
import com.bradanor.mobilemet.views.rss.NewsHolder;
import kotlin.jvm.functions.Function0;

/** Runs one of several deferred calls on the target, chosen by the selector. */
public final class SwitchedInvoker implements Function0 {
    /**
     * The selector picks the branch in invoke(): 8 builds the 16:9 layout parameters of a news
     * row's player; any other value gives null.
     */
    public final int selector;
    /**
     * Each branch casts this to its own type, so a target that does not match the selector's
     * branch fails with ClassCastException when invoked, not when constructed.
     */
    public final Object target;

    public SwitchedInvoker(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object result = null;
        switch (selector) {
            case 8:
                {
                    NewsHolder holder = (NewsHolder) target;
                    // Top is pinned to the container and bottom to the text fields, so the 16:9
                    // ratio decides the width-to-height split in the space above the text.
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                    TabletCategoriesViewItemBinding binding = holder.binding;
                    params.startToStart = binding.mainConstraintLayout.getId();
                    params.endToEnd = binding.mainConstraintLayout.getId();
                    params.topToTop = binding.mainConstraintLayout.getId();
                    params.dimensionRatio = "16:9";
                    params.bottomToTop = binding.txtFields.getId();
                    return params;
                }
            default:
                return null;
        }
    }
}
