/*
 * Turns a GIF drawable resource into a byte array copied from the drawable's buffer.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        ByteBuffer buffer = toTranscode.get().getBuffer();
        // The bytes come straight from the GIF's buffer, so the output is that data as stored, not
        // re-encoded frames.
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
