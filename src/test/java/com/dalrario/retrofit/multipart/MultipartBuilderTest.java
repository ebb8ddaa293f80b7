package com.dalrario.retrofit.multipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MultipartBody;
import okio.Buffer;
import org.junit.Test;

public class MultipartBuilderTest {

  @Test
  public void writesTheFileRangeReportingProgressAndStopsWhenCancelled() throws Exception {
    File file = File.createTempFile("segment", ".mp4");
    byte[] bytes = new byte[20000];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) i;
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(bytes);
    }
    List<Integer> progress = new ArrayList<>();
    MultipartBody.Part part = MultipartBuilder.createFileRangePart("partFile", file, 100, 10000,
        (written, total, tag) -> progress.add(written) && total != 10000,
        MultipartBuilder.DEFAULT_MEDIA_TYPE);
    Buffer sink = new Buffer();
    part.body().writeTo(sink);
    assertEquals(10000, sink.size());
    assertEquals((byte) 100, sink.getByte(0));
    assertEquals(Integer.valueOf(10000), progress.get(progress.size() - 1));

    MultipartBody.Part cancelled = MultipartBuilder.createFilePart("file", file, (w, t, tag) -> true);
    try {
      cancelled.body().writeTo(new Buffer());
      fail();
    } catch (IOException expected) {
    }
    file.delete();
  }
}
