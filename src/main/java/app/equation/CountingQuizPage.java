/*
 * Declares a counting quiz page that inherits all EquationQuiz behavior unchanged.
 */
package app.equation;

public class CountingQuizPage extends EquationQuiz {

}
