/*
 * Holds one rating entry as two untyped Object fields, so readers must cast.
 */
package meldenex.variable;

public class Var_rating {

    public Object id_rating, pertanyaan;
}
