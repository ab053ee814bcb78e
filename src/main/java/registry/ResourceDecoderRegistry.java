/*
 * Groups decoder entries in lists keyed by string, with keys remembering first-seen order.
 * findMatching walks keys in that order and collects distinct output classes of entries that
 * accept the given input and produce the wanted output or a subtype. getOrCreateEntries hands back
 * the live list stored in the map, so changes to it show in later searches. Both methods lock the
 * registry.
 */
package registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.load.ResourceDecoder;

public final class ResourceDecoderRegistry {
   public final ArrayList keys = new ArrayList();
   public final HashMap entriesByKey = new HashMap();

   public final synchronized List<Entry<?, ?>> getOrCreateEntries(String key) {
      // The contains check keeps keys free of duplicates, so each list is visited once per search.
      if (!this.keys.contains(key)) {
         this.keys.add(key);
      }

      List result = (List)this.entriesByKey.get(key);
      if (result == null) {
         result = new ArrayList();
         this.entriesByKey.put(key, result);
      }

      return result;
   }

   public final synchronized ArrayList findMatching(Class inputClass, Class outputClass) {
      ArrayList result = new ArrayList();
      Iterator keyIterator = this.keys.iterator();

      while(keyIterator.hasNext()) {
         String key = (String)keyIterator.next();
         List entries = (List)this.entriesByKey.get(key);
         if (entries == null) {
            continue;
         }

         Iterator entryIterator = entries.iterator();

         while(entryIterator.hasNext()) {
            ResourceDecoderRegistry.Entry entry = (ResourceDecoderRegistry.Entry)entryIterator.next();
            // For example, an entry from InputStream to Bitmap matches input FileInputStream with
            // wanted output Object, and a second entry yielding Bitmap is skipped, keeping
            // first-found order.
            if (entry.inputClass.isAssignableFrom(inputClass) && outputClass.isAssignableFrom(entry.outputClass) && !result.contains(entry.outputClass)) {
               result.add(entry.outputClass);
            }
         }
      }

      return result;
   }

   public static final class Entry<T, R> {
      public final Class<T> inputClass;
      public final Class<R> outputClass;
      public final ResourceDecoder<T, R> decoder;

      public Entry(Class<T> inputClass, Class<R> outputClass, ResourceDecoder<T, R> decoder) {
         this.inputClass = inputClass;
         this.outputClass = outputClass;
         this.decoder = decoder;
      }
   }
}
