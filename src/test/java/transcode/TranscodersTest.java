/*
 * Runs the transcoders under Robolectric's native graphics so bitmaps are really compressed and
 * decoded. The bitmap output is decoded back to check its size and colour. The drawable transcoder
 * must wrap the very same Bitmap, and the identity transcoder must hand back its input.
 * DrawableBytesTranscoder must turn a bitmap drawable into decodable bytes, a GIF drawable into
 * the GIF's original bytes, and any other drawable into null.
 */
package transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranscodersTest {

    /**
     * These bytes are parsed into the decoder's header below and must come back unchanged from the
     * GIF path.
     */
    private static final byte[] GIF = {
            'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
            0, 0, 0, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Glide's pool adapter, which keeps no bitmaps for reuse.
     */
    private final BitmapPool pool = new BitmapPoolAdapter();
    private final Options options = new Options();

    private Bitmap redBitmap() {
        // The bitmap is 6 by 4, so the width and height checks can tell the two apart.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void bitmapsBecomeCompressedBytesAndDrawables() {
        // PNG is lossless, so the decoded pixel must be exactly Color.RED.
        Resource<byte[]> png = new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100)
                .transcode(BitmapResource.obtain(redBitmap(), pool), options);
        Bitmap decoded = BitmapFactory.decodeByteArray(png.get(), 0, png.get().length);
        assertEquals(6, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(2, 2));

        Bitmap bitmap = redBitmap();
        Resource<BitmapDrawable> drawable = new BitmapDrawableTranscoder(context.getResources())
                .transcode(BitmapResource.obtain(bitmap, pool), options);
        // The drawable must hold this Bitmap object itself, not a copy.
        assertSame(bitmap, drawable.get().getBitmap());

        Resource<Bitmap> same = BitmapResource.obtain(bitmap, pool);
        assertSame(same, UnitTranscoder.<Bitmap>identity().transcode(same, options));
    }

    @Test
    public void drawablesDispatchOnTheirType() {
        DrawableBytesTranscoder transcoder = new DrawableBytesTranscoder(pool,
                new BitmapBytesTranscoder(), new GifDrawableBytesTranscoder());

        Resource<byte[]> jpeg = transcoder.transcode(
                new SimpleResource<Drawable>(new BitmapDrawable(context.getResources(), redBitmap())), options);
        // Only the height is checked: it must be 4, which differs from the width of 6.
        assertEquals(4, BitmapFactory.decodeByteArray(jpeg.get(), 0, jpeg.get().length).getHeight());

        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(pool));
        decoder.setData(new GifHeaderParser().setData(GIF).parseHeader(), ByteBuffer.wrap(GIF));
        // The target frame size is 1 by 1, matching the 1-by-1 first frame, and UnitTransformation
        // leaves frames unchanged.
        GifDrawable gif = new GifDrawable(context, decoder, UnitTransformation.<Bitmap>get(), 1, 1,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Resource<byte[]> gifBytes = transcoder.transcode(new SimpleResource<Drawable>(gif), options);
        assertArrayEquals(GIF, gifBytes.get());

        // A ColorDrawable is neither a bitmap drawable nor a GIF drawable, so no transcoder
        // applies.
        assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable(Color.BLUE)), options));
    }
}
