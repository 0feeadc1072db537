package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexEntryReader extends BinaryFormat.BaseReader {
   public IndexEntryReader(DataSource source, BinaryFormat.ReaderHeader header, int index) throws IOException {
      ByteBuffer buffer = ByteBuffer.allocate(8);
      // Byte order comes from the header, so this 8-byte read decodes as the file was written.
      buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
      // reads the field at byte 44 of the entry with the given index
      this.value = source.readAt(buffer, header.offset + 44L + (long)(index * header.entrySize));
   }
}
