/*
 * Abstract platform layer whose create method picks one of two concrete subclasses by the running
 * VM's name. The lookup helpers resolve and getSetFor hand the class to the subclass's provider
 * finders and return what get yields.
 */
package platform.compat;

import android.graphics.Path;
import android.graphics.Typeface;

import d5.bq0;
import d5.pp0;
import d5.qt0;
import d5.qz1;
import d5.xc2;
import d5.yc2;

import java.util.Set;

public abstract class PlatformAdapter {
   public PlatformAdapter() {
   }

   // The argument is ignored.
   public PlatformAdapter(int ignored) {
   }

   public static PlatformAdapter create(Class type) {
      String vm = System.getProperty("java.vm.name");
      // The comparison ignores case, so a name of "dalvik" also selects xc2, and any other name
      // selects yc2. Both receive getSimpleName, so a nested class arrives without its outer-class
      // prefix.
      return (PlatformAdapter)(vm.equalsIgnoreCase("Dalvik") ? new xc2(type.getSimpleName()) : new yc2(type.getSimpleName()));
   }

   public Set getSetFor(Class type) {
      return (Set) findSetProvider(type).get();
   }

   public Object resolve(Class type) {
      l7.b_2 provider = findProvider(type);
      // A missing provider yields null here rather than an exception; a found one's get result is
      // returned as is.
      if (provider == null) {
         return null;
      }
      return provider.get();
   }

   public abstract Path createPath(float x1, float y1, float x2, float y2);

   public abstract pp0 getFontProvider();

   public abstract qt0 getTextMeasurer();

   public abstract bq0 getRenderer();

   public abstract qz1 getPreferences();

   public abstract l7.b_2 findProvider(Class type);

   public abstract l7.b_2 findSetProvider(Class type);

   public abstract void setTint(int value);

   public abstract void setLabel(String label);

   public abstract void setTypeface(Typeface typeface, boolean flag);

   public abstract boolean isDelimiter(char ch);
}
