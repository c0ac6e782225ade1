/*
 * Plain holder for one stored ingredient row: its database id and its text, each filled in by a
 * setter.
 */
package com.solvino.cookbook;

/**
 * One line of a recipe's ingredients, a row of the ingredients table.
 */
public class Ingredient {

    int id;
    String ingredient;

    void setId (int id){
        this.id = id;
    }

    void setIngredient (String ingredient){
        this.ingredient = ingredient;
    }
    String getIngredient(){
        return this.ingredient;
    }

}
