/*
 * A checked IOException that carries only a message and no cause, with a fixed serialVersionUID.
 */
package glide.imaging;

import java.io.IOException;

public final class ImageStreamException extends IOException
{
    // region Constructors

    public ImageStreamException( String message )
    {
        super( message );
    }

    // endregion


    // region Constants

    private static final long serialVersionUID = -4338378848813561757L;

    // endregion
}
