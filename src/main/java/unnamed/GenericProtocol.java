/*
 * Protocol with no parameters: prepare empties the parameter list and succeeds, and getFileName
 * returns null.
 */
package unnamed;

public class GenericProtocol extends BaseProtocol {
   @Override
   public boolean prepare() {
      settings.parameters.clear();
      return true;
   }

   @Override
   public String getName() {
      return "Generic";
   }

   @Override
   public String getFileName() {
      return null;
   }
}
