/*
 * A Glide model loader whose fetcher does no I/O: the ImageSource passes through as its own data,
 * keyed by the model for caching.
 */
package o0;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Hands the ImageSource on as the data, for DrawableLoaderFactory to decode.
 */
public class StreamModelLoader implements ModelLoader<ImageSource, ImageSource> {

    @Override
    public LoadData<ImageSource> buildLoadData(final ImageSource model, int width, int height, Options options) {
        // ObjectKey relies on the Uri-based equals and hashCode of ImageSource, so equal Uris
        // share cache entries.
        return new LoadData<>(new ObjectKey(model), new DataFetcher<ImageSource>() {
            @Override
            public void loadData(Priority priority, DataCallback<? super ImageSource> callback) {
                // The data is ready at once on the calling thread, so there is nothing to clean up
                // or cancel.
                callback.onDataReady(model);
            }

            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public Class<ImageSource> getDataClass() {
                return ImageSource.class;
            }

            @Override
            public DataSource getDataSource() {
                // LOCAL marks the data as not coming from a remote source when Glide makes its
                // cache decisions.
                return DataSource.LOCAL;
            }
        });
    }

    @Override
    public boolean handles(ImageSource model) {
        return true;
    }
}
