/*
 * Base for one ECU diagnostic run: an ordered list of ObdCommand items is walked with a cursor,
 * and the replies are turned into parameter values and trouble codes. start calls the subclass
 * prepare and then startWith on getInitialItems. startWith copies that list, resets the cursor and
 * executes the first item, and next and runCurrent then execute later items. configure and
 * parseDtcCodes look up replies by key through findItem and write into the settings and session
 * objects that each instance creates. The static vehicle and registry are shared by every
 * instance.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class DiagnosticProcedure {
   /**
    * When set, next executes this command again instead of moving the cursor.
    */
   public ObdCommand currentTest;
   public DataStore dataStore;
   public ObdCommand firstTest;
   public boolean eraseRequested;
   public ConnectionType state;
   public DeviceSession session;
   public ParameterSet settings;
   /**
    * Cursor into items: startWith sets it to 0, next increments it before executing, and
    * runCurrent reads it without changing it.
    */
   public int index;
   public ArrayList<ObdCommand> items;
   public static VehicleEntry vehicle;
   public static ProtocolRegistry registry;

   public DiagnosticProcedure() {
      // Keeps the DataStore.instance reference as it is at construction; describe reads its
      // parameters.
      this.dataStore = DataStore.instance;
      this.state = ConnectionType.Undef;
      this.eraseRequested = false;
      this.session = new DeviceSession();
      this.settings = new ParameterSet();
      this.items = new ArrayList<>();
      this.index = 0;
   }

   public abstract DiagnosticProcedure defineEcu();

   /**
    * Bumps the count of one item; a position outside items throws inside the try and is only
    * printed, leaving every count unchanged.
    */
   public void incrementCount(int position) {
      try {
         this.items.get(position).count++;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Linear search that returns the first item whose key equals the given key, or null when none
    * does; key must not be null, since equals is called on it.
    */
   public ObdCommand findItem(String key) {
      ObdCommand found = null;

      for (int i = 0; i < this.items.size(); ++i) {
         if (key.equals(this.items.get(i).key)) {
            found = this.items.get(i);
            break;
         }
      }

      return found;
   }

   public abstract String getName();

   public abstract String getFileName();

   public abstract boolean isReady();

   public abstract ArrayList<ObdCommand> getInitialItems();

   public abstract ArrayList<ObdCommand> getSecondaryItems();

   public abstract boolean prepare();

   public abstract boolean checkResponse(byte[] response);

   /**
    * Joins the vehicle label, the procedure name and the value of the first stored parameter with
    * code 151, separated by dashes; when no such parameter exists the last part is empty. The
    * static vehicle must be set first.
    */
   public String describe() {
      StringBuilder builder = StringUtils.newBuilder(" ").append(vehicle.label.toString()).append(" - ")
            .append(this.getName()).append(" - ");
      String text = "";
      Iterator<ParameterItem> iterator = this.dataStore.parameters.iterator();

      while (iterator.hasNext()) {
         ParameterItem item = iterator.next();
         if (item.code == 151) {
            text = item.value;
            break;
         }
      }

      return builder.append(text).toString();
   }

   /**
    * Returns the count of the item at position, or AppConstants.maxRetryCount when position is at
    * or past the end of items.
    */
   public int getItemValue(int position) {
      int value = AppConstants.maxRetryCount;
      if (position < this.items.size()) {
         value = this.items.get(position).count;
      }

      return value;
   }

   /**
    * Short-circuits: when prepare returns false, no items are loaded or executed.
    */
   public boolean start() {
      return this.prepare() && this.startWith(this.getInitialItems());
   }

   /**
    * Reads the asset named by getAcTFileName as text and collects, in file order, the commands
    * whose mode is AUTO or ONOFF. The expected layout is a header line, then entries each followed
    * by one skipped line, with blank lines between entries ignored. parseCommand is handed the
    * reader as well as the entry's first line. An IOException while reading stops parsing and
    * returns what was collected so far.
    */
   public ArrayList<Command> readItems(Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      String content = UiUtils.readAsset(context, this.getAcTFileName());
      ArrayList<Command> commands = new ArrayList<>();

      try {
         // The text is turned into bytes and read back, both times with the platform default
         // charset.
         ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
         InputStreamReader streamReader = new InputStreamReader(stream);
         BufferedReader reader = new BufferedReader(streamReader);
         // the first line is skipped
         if (reader.readLine() != null) {
            while (true) {
               String line = reader.readLine();
               if (line == null) {
                  return commands;
               }
               if (line.length() == 0) {
                  continue;
               }

               Command command = UiUtils.parseCommand(reader, line);
               // Entries of any other mode are parsed but dropped.
               if (command.mode.equals("AUTO") || command.mode.equals("ONOFF")) {
                  commands.add(command);
               }

               // each entry is followed by one line that is skipped
               if (reader.readLine() == null) {
                  return commands;
               }
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return commands;
   }

   /**
    * Needs the 2101 item to be present, then decodes each defined parameter from the parser of the
    * item at that parameter's index. An index of -1 falls back to item 0, so such a parameter
    * reads the first reply. Returns false without decoding anything when 2101 is absent.
    */
   public boolean configure() {
      ObdCommand response = this.findItem("2101");
      boolean found = true;
      if (response != null) {
         for (ParameterValue parameter : this.settings.parameters) {
            int itemIndex = parameter.state.index;
            if (itemIndex == -1) {
               itemIndex = 0;
            }

            BlockParser parser = this.items.get(itemIndex).parser;
            ValueDecoder.decodeParameter(parameter.state, parser);
         }
      } else {
         found = false;
      }

      return found;
   }

   /**
    * Builds session.troubleCodes from the 1800FF00 reply. The list is cleared first, so a reply
    * with another block flag leaves it empty and still returns true; false comes only when the
    * item is missing.
    */
   public boolean parseDtcCodes() {
      ObdCommand response = this.findItem("1800FF00");
      int i = 0;
      if (response == null) {
         return false;
      }

      session.codeTexts = TroubleCodeTexts.CURRENT;
      session.troubleCodes.clear();
      BlockParser parser = response.parser;
      int[] data = parser.data;
      if (parser.blockFlag == 88) {
         // Each code takes three bytes and two bytes of the block are not codes: blockSize 8 gives
         // (8 - 2) / 3 = 2 codes.
         int dtcCount = (parser.blockSize - 2) / 3;
         if (dtcCount > 0) {
            while (i < dtcCount) {
               StringBuilder builder = new StringBuilder();
               // i is raised before the offset is taken, so codes start at data[3]: the first uses
               // bytes 3 to 5, the second bytes 6 to 8.
               ++i;
               int offset = i * 3;
               int highByte = data[offset];
               int lowByte = data[offset + 1];
               int statusByte = data[offset + 2];
               // The top two bits of the high byte choose the letter, 0 to 3 giving P, C, B, U.
               // The low six bits and the low byte follow in hex, and the low nibble of the status
               // byte becomes the suffix after a dash. Example: high byte 0x41 gives system 1,
               // letter C, and 0x41 & 0x3f = 0x01.
               int system = (highByte & 0xc0) >> 6;
               StringBuilder codeBuilder = builder.append(system != 0
                     ? system != 1 ? system != 2 ? system != 3 ? "E" : "U" : "B" : "C" : "P")
                     .append(UiUtils.padHex(UiUtils.toHex(highByte & 0x3f)))
                     .append(UiUtils.padHex(UiUtils.toHex(lowByte)));
               String suffix = UiUtils.padHex(UiUtils.toHex(statusByte & 0xf));
               String code = codeBuilder.append("-").append(suffix).toString();

               // Lookup goes through the CURRENT table just set above. Unknown codes take the name
               // and description of its defaultCode.
               TroubleCodeTexts codeTable = session.codeTexts;
               ErrorCode known;
               if (!codeTable.codes.containsKey(code)) {
                  known = codeTable.defaultCode;
               } else {
                  known = codeTable.codes.get(code);
               }

               ErrorCode errorCode = new ErrorCode();
               errorCode.code = code;
               errorCode.name = known.name;
               errorCode.description = known.description;

               // Bits 5 and 6 of the status byte give the state: 0 NotDetected, 32 Absent, 64
               // Intermittent, 96 Present. Example: status 0x65 masks to 0x60 = 96, Present, and
               // its suffix is 0x65 & 0xf = 5.
               int statusBits = statusByte & 0x60;
               if (statusBits != 0) {
                  if (statusBits != 32) {
                     if (statusBits != 64) {
                        if (statusBits == 96) {
                           errorCode.status = ErrorCode.Status.Present;
                        }
                     } else {
                        errorCode.status = ErrorCode.Status.Intermittent;
                     }
                  } else {
                     errorCode.status = ErrorCode.Status.Absent;
                  }
               } else {
                  errorCode.status = ErrorCode.Status.NotDetected;
               }

               AppLog log = AppLog.getInstance();
               // Each code is logged only when a file logger is open.
               if (log.fileLogger != null) {
                  log.log(StringUtils.newBuilder("Code: ").append(errorCode.code).append(" Name: ").append(errorCode.name).toString());
               }

               session.troubleCodes.add(errorCode);
            }
         }
      }

      this.findItem("14FF00");
      return true;
   }

   /**
    * Example with three items and index 0: successive calls execute items 1 and 2, then return
    * false with index left at 3. Otherwise the result is that of execute.
    */
   public boolean next() {
      ObdCommand test = this.currentTest;
      if (test == null) {
         if (this.items == null) {
            return false;
         }

         if (++this.index >= this.items.size()) {
            return false;
         }

         test = this.items.get(this.index);
      }

      return test.execute();
   }

   /**
    * Executes the item under the cursor again without moving it; false when items is null or the
    * cursor is past the end.
    */
   public boolean runCurrent() {
      boolean result;
      if (this.items == null) {
         result = false;
      } else if (this.index >= this.items.size()) {
         result = false;
      } else {
         result = this.items.get(this.index).execute();
      }

      return result;
   }

   /**
    * Default asset name; subclasses that use readItems override it.
    */
   public String getAcTFileName() {
      return "";
   }

   /**
    * A null list keeps the current items; otherwise items becomes a new copy, so later changes to
    * the passed list do not reach it. The cursor is reset either way. Returns the first item's
    * execute result, or false when there are no items.
    */
   public final boolean startWith(ArrayList<ObdCommand> list) {
      if (list != null) {
         this.items = new ArrayList<>(list);
      }

      this.index = 0;
      return this.items != null && this.items.size() != 0 ? this.items.get(0).execute() : false;
   }

   /**
    * Kind of link in use; each procedure starts as Undef.
    */
   public enum ConnectionType {
      Undef,
      Adapter,
      CAN,
      KWP2000,
      Stopper,
      AdapterTest,
      Selector
   }
}
