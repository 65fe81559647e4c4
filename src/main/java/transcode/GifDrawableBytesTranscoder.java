package transcode;

import h1.Resource;

import e1.Options;

import q1.BytesResource;

import t1.GifDrawable;

import c2.ByteBufferUtil;

import java.nio.ByteBuffer;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        // Returns the GIF's own data buffer as bytes, with no re-encoding.
        ByteBuffer buffer = toTranscode.get().getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
