/*
 * Gives Media3 exactly one extractor per request, picked by a fixed container code passed at
 * construction, and builds each extractor with the same subtitle parser factory. Since
 * createExtractors returns a single-element array, no sniffing across formats takes place, so the
 * caller must know the container in advance.
 */
package app.media2;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

public final class ContainerExtractorsFactory implements ExtractorsFactory {
    public final int containerType;
    public final SubtitleParser.Factory subtitleParserFactory;

    public ContainerExtractorsFactory(SubtitleParser.Factory exoplayerSubtitleParserFactory, int containerType) {
        this.containerType = containerType;
        subtitleParserFactory = exoplayerSubtitleParserFactory;
    }

    @Override
    public Extractor[] createExtractors() {
        // Code 0 is Matroska, 1 is fragmented MP4 and 2 is MP4; any other value, negatives
        // included, falls back to MPEG-TS.
        switch (containerType) {
            case 0:
                return new Extractor[]{new MatroskaExtractor(subtitleParserFactory)};

            case 1:
                return new Extractor[]{new FragmentedMp4Extractor(subtitleParserFactory)};

            case 2:
                return new Extractor[]{new Mp4Extractor(subtitleParserFactory)};

            default:
                return new Extractor[]{new TsExtractor(subtitleParserFactory)};
        }
    }
}
