package io.github.garteto;

import io.github.garteto.Substitution.SubstitutionCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

/**
 * The main function will start by taking in the text held in the file "input.txt"
 * and turn it into a String. Then, it will create a SubstitutionCode object
 * with the input.
 */
public class Main {
    /**
     * Ask for the file, read it whole, strip line breaks, then print the code, its letter
     * frequencies and its repeated substrings.
     */
    public static void main(String[] args) {
        String code = "";
        boolean fileNotFound = true;

        // continue to ask user for input until input.txt file is found
        while (fileNotFound) {
            System.out.println("Please put the substitution ciphertext in the same folder as this program, in a file called \"input.txt\"\n" +
                    "Press Enter to start.");
            // continue running program when user presses enter
            try {
                // Blocks until input arrives on standard input; the value read is ignored.
                System.in.read();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // look for input.txt file
            File input = new File("input.txt");
            // Cleared before each attempt; only the not-found branch sets it again, which repeats
            // the prompt.
            fileNotFound = false;

            // read file, catch exception if file not found
            try (Scanner scanner = new Scanner(input).useDelimiter("\\A")) {
                // The "\A" delimiter matches only at the start of input, so next() returns the
                // entire file as one token; an empty file has none and gives an empty code.
                code = scanner.hasNext() ? scanner.next() : "";
            } catch (FileNotFoundException e) {
                System.out.println("File Not Found. Try again.");
                fileNotFound = true;
            }
        }
        // eliminate newline chars
        code = code.replace("\r", "");
        // Both line-ending characters are removed so breaks neither count toward the size nor
        // appear inside substrings.
        code = code.replace("\n", "");

        // create SubstitutionCode object to manipulate code
        SubstitutionCode substitutionCode = new SubstitutionCode(code);

        // print out results
        substitutionCode.printCode();
        System.out.println("\n------------------------\n");
        substitutionCode.printLetterFreq();
        System.out.println("\n------------------------\n");
        substitutionCode.printSubstringOccur();
    }
}
