package io.github.garteto.Substitution;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SubstitutionCode is rather simple. The only things this class needs
 * to know is the code which it is passed in, the size of this code,
 * the frequency of each letter, and the frequency of each substring.
 */
public class SubstitutionCode {

    // both of these hash maps are sorted from greatest to least upon creation of the object
    HashMap<Character, Integer> letterFreq;
    HashMap<String, Integer> substringFreq;
    String code;
    Integer codeSize;

    /**
     * All counts are computed once here; later calls only print them.
     */
    public SubstitutionCode(String code){
        this.code = code;
        // codeSize must be set before populateSubstringHashMap, which bounds its loops by it.
        codeSize = this.code.toCharArray().length;
        letterFreq = new HashMap<>();
        substringFreq = new HashMap<>();
        populateLetterHashMap(this.code);
        populateSubstringHashMap(this.code);
    }

    /**
     * simple method to fill in a new map with the 26 letters of the alphabet
     */
    private void createLetterHashMap(){
        // Start from zero so every letter begins with a count of 0.
        letterFreq.clear();
        for (char alphabet = 'a'; alphabet <= 'z'; alphabet++) {
            // Preloading all 26 letters lets letters missing from the code still print with 0
            // occurrences.
            letterFreq.put(alphabet, 0);
        }
    }

    /**
     * populateLetterHashMap takes in a string and increments each of its letters within the letterFreq,
     * then sorts letterFreq by frequency
     * @param code a string to be parsed through; a character other than a-z gets its own entry
     */
    private void populateLetterHashMap(String code){
        createLetterHashMap();
        for (Character c: code.toCharArray()) {
            letterFreq.put(c, letterFreq.getOrDefault(c, 0) + 1);
        }
        // Replaced by the LinkedHashMap from sortByValues, whose iteration order is the sorted
        // order.
        letterFreq = sortByValues(letterFreq);
    }

    /**
     * populateSubstringHashMap will populate the substringFreq hash map with instances of substrings of varying length appearing in code
     * @param code code by which to populate this code (obviously) (pun intended)
     */
    private void populateSubstringHashMap(String code) {
        // Every window length from 2 to the whole code is counted. For length n, this is n(n-1)/2
        // windows, so 100 letters gives 4950. For "abab", only "ab" (2 times) survives the filter
        // below.
        for (int subLength = 2; subLength <= codeSize; subLength++) {
            // The bound keeps i + subLength <= codeSize, so the end index stays in range.
            for (int i = 0; i <= codeSize - subLength; i++) {
                String substring = code.substring(i, i + subLength);  // isolate cursor string
                substringFreq.put(substring, substringFreq.getOrDefault(substring, 0) + 1);
            }
        }

        // Removing through the iterator avoids a ConcurrentModificationException from modifying
        // the map while iterating.
        Iterator<Map.Entry<String, Integer>> iter = substringFreq.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            if(entry.getValue() < 2){
                iter.remove();
            }
        }
        substringFreq = sortByValues(substringFreq);

    }

    /**
     * simple print function
     */
    public void printCode(){
        System.out.println(code);
    }

    /**
     * print the letter frequency of the letters in the code
     * in order of most occurring to least occurring
     */
    public void printLetterFreq(){
        System.out.println("Letter Frequencies:\nOut of " + codeSize + " letters...");
        for(Map.Entry ltr: letterFreq.entrySet()) { // parse through each letter in sorted HashMap
            Character c = (Character) ltr.getKey();
            Integer occur = (Integer) ltr.getValue();

            if(occur == 1) {
                // The float cast avoids integer division. For example, 3 of 40 letters prints
                // ~7.500%.
                System.out.printf("%c | ~%.3f%% | %d occurrence\n", c, (float) occur / codeSize * 100, occur);
            }
            else if(occur == 0){
                // Printed without dividing, so an empty code shows 0.000% instead of NaN.
                System.out.printf("%c | 0.000%%  | %d occurrences\n", c, occur);
            }
            else {
                System.out.printf("%c | ~%.3f%% | %d occurrences\n", c, (float) occur / codeSize * 100, occur);
            }
        }
    }

    public void printSubstringOccur(){
        System.out.println("Substring occurrence:");
        for (Map.Entry ltr:substringFreq.entrySet()) { // parse through sorted HashMap
            String s = (String) ltr.getKey();
            Integer occur = (Integer) ltr.getValue();

            System.out.println("'" + s +"' occurs " + occur + " times");
        }
    }

    /**
     * Sorts a HashMap by value, from greatest to least
     * @param hm HashMap to sort
     * @return a sorted HashMap passed in
     */
    private static HashMap sortByValues(HashMap hm)
    {
        // Create a list from elements of HashMap
        List list = new LinkedList(hm.entrySet());

        // Sort the list
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                // This compares in ascending order, and reversed() turns it into greatest-first.
                // The sort is stable, so equal counts keep the HashMap's order.
                return ((Comparable)((Map.Entry)(o1)).getValue()).compareTo(((Map.Entry)(o2)).getValue());
            }
        }.reversed());

        // put data from sorted list to hashmap
        HashMap sortedHashMap = new LinkedHashMap();
        // Insertion into the LinkedHashMap fixes the iteration order to the sorted order.
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }
        return sortedHashMap;
    }

}
