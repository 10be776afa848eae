/*
 * An unchecked RuntimeException that carries only a message and no cause, with a fixed
 * serialVersionUID.
 */
package glide.imaging;

public final class ImageRuntimeException extends RuntimeException
{
    // region Constructors

    public ImageRuntimeException( String message )
    {
        super( message );
    }

    // endregion


    // region Constants

    private static final long serialVersionUID = -2556382523004027815L;

    // endregion
}
