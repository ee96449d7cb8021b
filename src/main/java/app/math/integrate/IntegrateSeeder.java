/*
 * Generates two-digit addition and subtraction drill equations as strings and seeds them into the
 * parent's equation table under three types. plusEquations and minusEquations build randomized
 * two-term seeds. withPlusTerms and withMinusTerms append a third term to some seeds and
 * interleave those with the seeds, while mixTerms builds a mixed plus/minus set from both seed
 * lists. seedIntegrateTables runs this pipeline once and stores each result through the inherited
 * insertAll, which numbers rows from zero. Each of the three stored lists is shuffled and capped
 * at 500 entries.
 */
package app.math.integrate;

import android.content.SharedPreferences;

import app.math.lessthan10.LessThan10Table;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class IntegrateSeeder extends LessThan10Table {

    /**
     * Replaces the parent's seeding, so only the three integrate types are seeded here and not the
     * parent's plus and minus types.
     */
    @Override
    public void seedAll() {
        seedIntegrateTables();
    }

    /**
     * Builds "a-b" strings where a is in 20..89 and b starts at 11 and stays below a-10, so every
     * difference is at least 11; e.g. a=22 yields only 22-11, while a of 20 or 21 yields nothing.
     */
    public final ArrayList<String> minusEquations() {
        ArrayList<String> equations = new ArrayList<>();
        ArrayList<Integer> numbers1 = new ArrayList<>();
        ArrayList<Integer> numbers2 = new ArrayList<>();

        Random rand = new Random();

        // Random steps of 1 to 4 thin out the operands, so each run yields a different subset.
        for (int i = 20; i < 90; ) {
            numbers1.add(i);
            i += rand.nextInt(4) + 1;
        }

        Collections.shuffle(numbers1);

        for (int n : numbers1) {
            numbers2.clear();

            for (int j = 11; j < n - 10; ) {
                numbers2.add(j);
                j += rand.nextInt(4) + 1;
            }

            Collections.shuffle(numbers2);

            for (int j = 0; j < numbers2.size(); j++) {
                equations.add(n + "-" + numbers2.get(j));
            }
        }

        Collections.shuffle(equations);

        return equations;
    }

    /**
     * Builds "a+b" strings with a in 10..79 and b from 11 up to below 100-a, so every sum stays
     * under 100; e.g. a=79 allows b only from 11 to 20.
     */
    public final ArrayList<String> plusEquations() {
        ArrayList<String> equations = new ArrayList<>();
        ArrayList<Integer> numbers1 = new ArrayList<>();
        ArrayList<Integer> numbers2 = new ArrayList<>();

        Random rand = new Random();

        for (int i = 10; i < 80; ) {
            numbers1.add(i);
            i += rand.nextInt(4) + 1;
        }

        Collections.shuffle(numbers1);

        for (int n : numbers1) {
            int max = 100 - n;
            numbers2.clear();

            for (int j = 11; j < max; ) {
                numbers2.add(j);
                j += rand.nextInt(4) + 1;
            }

            Collections.shuffle(numbers2);

            for (int j = 0; j < numbers2.size(); j++) {
                equations.add(n + "+" + numbers2.get(j));
            }
        }

        Collections.shuffle(equations);

        return equations;
    }

    public final synchronized void seedIntegrateTables() {
        // Only the plus type's row count is checked, and it decides for all three types.
        if (countByType("integrate_plus") > 0) {
            return;
        }

        // Each stored counter is reset and committed before any rows are written.
        SharedPreferences.Editor ed = AppUtils.prefs.edit();
        ed.putInt("integrate_plus", 0);
        ed.commit();

        ed = AppUtils.prefs.edit();
        ed.putInt("integrate_minus", 0);
        ed.commit();

        ed = AppUtils.prefs.edit();
        ed.putInt("integrate_plus_minus", 0);
        ed.commit();

        ArrayList<String> plusEquations = plusEquations();
        ArrayList<String> minusEquations = minusEquations();

        // The same seed lists feed all three calls; the helpers only read them, so mixTerms still
        // receives the unextended two-term seeds.
        insertAll(withPlusTerms(plusEquations), "integrate_plus");
        insertAll(withMinusTerms(minusEquations), "integrate_minus");
        insertAll(mixTerms(plusEquations, minusEquations), "integrate_plus_minus");
    }

    /**
     * Returns a shuffled mix of the seeds and "a-b-c" extensions of them, at most 500 entries.
     */
    public final ArrayList<String> withMinusTerms(ArrayList<String> seedEquations) {
        ArrayList<String> equations = new ArrayList<>();

        Random rand = new Random();

        for (String equ : seedEquations) {
            int sum = AppUtils.evaluateExpression(equ);

            // Up to 8 draws look for c above 10 with sum-c also above 10; a seed worth less than
            // 22 can never qualify and gets no extension.
            for (int i = 0; i < 8; i++) {
                int val = rand.nextInt(sum);
                if (val > 10 && sum - val > 10) {
                    equations.add(equ + "-" + val);
                    break;
                }
            }
        }

        Collections.shuffle(equations);

        ArrayList<String> temp = new ArrayList<>();

        int indexOfEquations = 0;

        // After every 19th seed equation, add extended equations up to the next index divisible by 9
        for (int j = 0; j < seedEquations.size(); j++) {
            temp.add(seedEquations.get(j));

            // Bursts fire at j = 0, 19, 38 and so on: the first adds only extension 0, because 0 %
            // 9 == 0 breaks at once, and each later burst adds nine (indexes 1..9, then 10..18)
            // until the extensions run out.
            if (j % 19 == 0) {
                while (indexOfEquations < equations.size()) {
                    temp.add(equations.get(indexOfEquations));
                    if (indexOfEquations++ % 9 == 0) break;
                }
            }
        }

        seedEquations = temp;

        Collections.shuffle(seedEquations);

        // Random removal trims the list to 500 without favouring seeds or extensions.
        while (seedEquations.size() > 500) {
            seedEquations.remove(rand.nextInt(seedEquations.size()));
        }

        return seedEquations;
    }

    /**
     * Works like withMinusTerms but appends "+c" with c above 10 and below 100-sum, keeping the
     * total under 100; a seed summing above 88 can never qualify.
     */
    public final ArrayList<String> withPlusTerms(ArrayList<String> seedEquations) {
        ArrayList<String> equations = new ArrayList<>();

        Random rand = new Random();

        for (String equ : seedEquations) {
            int sum = AppUtils.evaluateExpression(equ);

            for (int i = 0; i < 5; i++) {
                int val = rand.nextInt(100 - sum);
                if (val > 10) {
                    equations.add(equ + "+" + val);
                    break;
                }
            }
        }

        Collections.shuffle(equations);

        ArrayList<String> temp = new ArrayList<>();

        int indexOfEquations = 0;

        // After every 19th seed equation, add extended equations up to the next index divisible by 9
        for (int j = 0; j < seedEquations.size(); j++) {
            temp.add(seedEquations.get(j));

            if (j % 19 == 0) {
                while (indexOfEquations < equations.size()) {
                    temp.add(equations.get(indexOfEquations));
                    if (indexOfEquations++ % 9 == 0) break;
                }
            }
        }

        seedEquations = temp;

        Collections.shuffle(seedEquations);

        while (seedEquations.size() > 500) {
            seedEquations.remove(rand.nextInt(seedEquations.size()));
        }

        return seedEquations;
    }

    /**
     * Pairs a random walk over both seed lists with a random +c or -c extension, then interleaves
     * plus seeds, minus seeds and these mixed equations.
     */
    public final ArrayList<String> mixTerms(ArrayList<String> seedPlusEquations, ArrayList<String> seedMinusEquations) {
        ArrayList<String> plusEquations = new ArrayList<>();
        plusEquations.addAll(seedPlusEquations);
        Collections.shuffle(plusEquations);

        ArrayList<String> minusEquations = new ArrayList<>();
        minusEquations.addAll(seedMinusEquations);
        Collections.shuffle(minusEquations);

        ArrayList<String> temp = new ArrayList<>();

        Random rand = new Random();

        // Each pass removes one seed from a randomly chosen list until either list is empty, so
        // the surplus of the longer list is never used.
        while (plusEquations.size() > 0 && minusEquations.size() > 0) {
            // The index is drawn below the smaller size, so picks from the longer list come only
            // from its front part.
            int shortSize = plusEquations.size() > minusEquations.size() ? minusEquations.size() : plusEquations.size();
            String equ;

            switch (rand.nextInt(2)) {
                case 0:
                    equ = plusEquations.remove(rand.nextInt(shortSize));
                    break;
                case 1:
                    equ = minusEquations.remove(rand.nextInt(shortSize));
                    break;
                default:
                    plusEquations.clear();
                    continue;
            }

            int sum = AppUtils.evaluateExpression(equ);

            // The extension uses the same bounds and retry limits as withPlusTerms or
            // withMinusTerms; a seed whose draws all fail is dropped.
            switch (rand.nextInt(2)) {
                case 0:
                    for (int i = 0; i < 5; i++) {
                        int val = rand.nextInt(100 - sum);
                        if (val > 10) {
                            temp.add(equ + "+" + val);
                            break;
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < 8; i++) {
                        int val = rand.nextInt(sum);
                        if (val > 10 && sum - val > 10) {
                            temp.add(equ + "-" + val);
                            break;
                        }
                    }
                    break;
            }
        }

        Collections.shuffle(temp);

        ArrayList<String> equations = new ArrayList<>();

        // shortLen is the smallest of the three sizes and limits how many plus seeds are walked.
        int shortLen = seedPlusEquations.size();
        if (shortLen > seedMinusEquations.size()) shortLen = seedMinusEquations.size();
        if (shortLen > temp.size()) shortLen = temp.size();

        int indexOfMinus = 0;
        int indexOfMix = 0;

        // After every 10th plus equation, add minus and mixed equations up to the next index ending in 9
        for (int j = 0; j < shortLen; j++) {
            equations.add(seedPlusEquations.get(j));

            // At j = 9, 19, 29 and so on, ten minus seeds and then ten mixed equations are
            // appended; e.g. after plus seed 9 come minus seeds 0..9 and mixed 0..9, taken from
            // the original lists, not the shuffled copies.
            if (j % 10 == 9) {
                while (indexOfMinus < seedMinusEquations.size()) {
                    equations.add(seedMinusEquations.get(indexOfMinus));
                    if (indexOfMinus++ % 10 == 9) break;
                }

                while (indexOfMix < temp.size()) {
                    equations.add(temp.get(indexOfMix));
                    if (indexOfMix++ % 10 == 9) break;
                }
            }
        }

        Collections.shuffle(equations);

        while (equations.size() > 500) {
            equations.remove(rand.nextInt(equations.size()));
        }

        return equations;
    }
}
