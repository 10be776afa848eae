/*
 * Drawable constant state that carries one GifFrameLoader, so that every drawable built from it is
 * a new GifDrawable made from this same state object.
 */
package glide.gif;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GifConstantState extends Drawable.ConstantState {

    public final GifFrameLoader state;

    public GifConstantState(final GifFrameLoader state) {

        super();

        this.state = state;

    }

    @Override
    public final int getChangingConfigurations() {
        // Reports that the state depends on no configuration changes.
        return 0;
    }

    @Override
    public final Drawable newDrawable() {

        return new GifDrawable(this);

    }

    @Override
    public final Drawable newDrawable(final Resources res) {

        // res is ignored, so this builds the same drawable as the no-argument form.
        return new GifDrawable(this);

    }

}
