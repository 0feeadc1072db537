/*
 * Holds two small data types for reading fixed-layout binary tables. A ReaderHeader fixes where a
 * table begins, the stride of its entries and its byte order, and a BaseReader subclass carries
 * one decoded field value.
 */
package unnamed;

/**
 * Pieces for reading fixed-layout binary tables such as ELF section headers.
 */
public final class BinaryFormat {
   /**
    * Where a table starts, how long each entry is, and the byte order it was written in.
    */
   public static class ReaderHeader {
      public final boolean bigEndian;
      public final long offset;
      public final int entrySize;

      public ReaderHeader(boolean bigEndian, long offset, int entrySize) {
         this.bigEndian = bigEndian;
         this.offset = offset;
         this.entrySize = entrySize;
      }
   }

   /**
    * A field read from one table entry.
    */
   public abstract static class BaseReader {
      public long value;
   }

   private BinaryFormat() {
   }
}
