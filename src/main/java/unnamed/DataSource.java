/*
 * Wraps a file channel and decodes unsigned integers as long as the buffer from absolute
 * positions, leaving the channel's own position untouched; close closes the channel.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads unsigned numbers at given positions of a file.
 */
public class DataSource implements Closeable {
   private final FileChannel channel;

   public DataSource(FileChannel channel) {
      this.channel = channel;
   }

   /**
    * Fills the buffer (up to 8 bytes) from the position and returns those bytes as an unsigned
    * number in the buffer's byte order.
    */
   public long readAt(ByteBuffer buffer, long position) throws IOException {
      buffer.clear();
      // A positional read may return fewer bytes than asked, so it loops until the buffer is full;
      // end of file throws rather than giving a short value.
      while (buffer.hasRemaining()) {
         int read = channel.read(buffer, position + buffer.position());
         if (read < 0) throw new EOFException("End of file at " + (position + buffer.position()));
      }
      int size = buffer.position();
      boolean big = buffer.order() == ByteOrder.BIG_ENDIAN;
      long value = 0;
      for (int i = 0; i < size; i++) {
         // Example: bytes 01 02 in little-endian order are taken last index first, giving 0x0201 =
         // 513; in big-endian order they give 0x0102 = 258.
         value = (value << 8) | (buffer.get(big ? i : size - 1 - i) & 0xFFL);
      }
      return value;
   }

   @Override
   public void close() throws IOException {
      channel.close();
   }
}
