/*
 * A mutable holder for a sample count, a total and an average, which nothing here keeps in step.
 */
package app.media;

public final class SampleStats {
    public int count;
    public int total;
    public float average;
}
