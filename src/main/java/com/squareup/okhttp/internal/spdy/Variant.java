/*
 * Package-private interface that turns a stream into a FrameReader or FrameWriter for one
 * protocol, with the client flag marking which side; SPDY3 and HTTP_20_DRAFT_06 are shared
 * constant instances, implicitly public static final.
 */
package com.squareup.okhttp.internal.spdy;

import java.io.InputStream;
import java.io.OutputStream;

interface Variant {
  FrameReader newReader(InputStream in, boolean client);

  FrameWriter newWriter(OutputStream out, boolean client);

  Variant SPDY3 = new Spdy3();

  Variant HTTP_20_DRAFT_06 = new Http20Draft06();
}
