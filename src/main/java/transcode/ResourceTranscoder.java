package transcode;

import h1.Resource;

import e1.Options;

/**
 * Converts a resource holding Z into one holding R.
 */
public interface ResourceTranscoder<Z, R> {

    public Resource<R> transcode(Resource<Z> toTranscode, Options options);

}
