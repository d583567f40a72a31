/*
 * Scans an int-per-byte buffer for block headers until it reaches a 255 terminator. It then copies
 * the last block found into data and returns true. It returns false when a header runs past the
 * end, a size does not fit, or no terminator is found. blockSize and blockFlag keep the values of
 * the last header read.
 */
package unnamed;

public class BlockParser {
   public int[] data = null;
   public int blockSize;
   public int blockFlag;

   public boolean parse(int[] bytes) {
      int index = 0;
      while (index < bytes.length && bytes[index] != 255) {
         int headerEnd;
         int size;
         // A 128 header stores the size three positions later and the flag four positions later.
         if (bytes[index] == 128) {
            if (index + 4 >= bytes.length) {
               return false;
            }

            this.blockSize = bytes[index + 3];
            headerEnd = index + 4;
            if ((this.blockFlag = bytes[headerEnd]) == 127) {
               if (index + 6 >= bytes.length) {
                  return false;
               }

               index += 6;
            }

            FileLogger logger = AppLog.getInstance().fileLogger;
            if (logger != null) {
               logger.log("Read block - Type 1 - 0x80");
            }

            size = this.blockSize;
         } else {
            // Values below 128 are skipped one at a time; 255 has already ended the loop, so this
            // branch sees only 129 to 254.
            if (bytes[index] <= 128) {
               // not a block header: move on to the next byte
               index++;
               continue;
            }

            if (index + 3 >= bytes.length) {
               return false;
            }

            // The size is the header value less 128, so 131 gives a block of 3, with the flag
            // three positions on.
            this.blockSize = bytes[index] - 128;
            headerEnd = index + 3;
            if ((this.blockFlag = bytes[headerEnd]) == 127) {
               if (index + 5 >= bytes.length) {
                  return false;
               }

               index += 5;
            }

            FileLogger logger = AppLog.getInstance().fileLogger;
            if (logger != null) {
               logger.log("Read block - Type 2 - 0x8x");
            }

            size = this.blockSize;
         }

         // The size must fit in what remains after headerEnd; the next header is expected just
         // past the block.
         if (size < 0 || size >= bytes.length - headerEnd) {
            return false;
         }

         index = headerEnd + size + 1;
      }

      if (index >= bytes.length) {
         return false;
      }

      // start works out to the last headerEnd. For {129, x, y, f, d, 255}: size 1, headerEnd 3,
      // index 5, start 3, end 4. data gets length 5, and bytes[3..5] go into data[1..3], so the
      // copy runs from the flag byte through the terminator and data[0] stays 0.
      int start = index - this.blockSize - 1;
      int end = index - 1;
      if (start < 0 || this.blockSize < 0) {
         return false;
      }
      this.data = new int[end - start + 4];
      int target = 1;
      while (start < end + 2 && start < bytes.length) {
         this.data[target] = bytes[start];
         start++;
         target++;
      }

      FileLogger logger = AppLog.getInstance().fileLogger;
      if (logger != null) {
         logger.log("Data block created!");
      }

      return true;
   }
}
