/*
 * Holds one recipe's fields as a serializable value object, which lets callers pass it through a
 * Bundle the way YourRecipeFragment does. The accessors are package-private, so only classes in
 * this package can read or change a recipe. The static fixCharacters cleans names, descriptions
 * and tag text before the adapters display them.
 */
package com.solvino.cookbook;

import java.io.Serializable;

public class Recipe implements Serializable {

    int id;
    String name;
    String description;
    int prepTime;
    int cookTime;
    int serves;
    boolean vegetarian;
    int ratings;
    String tip;
    /**
     * When true, PictureAdapter loads a web image named after id, unless points is -1, which takes
     * priority.
     */
    boolean image;
    /**
     * A value of -1 makes PictureAdapter look for a local image file named after id, and the image
     * flag is then ignored.
     */
    int points;

    /**
     * Leaves every field at its default of 0, false or null. A null name or description makes
     * fixCharacters and PictureAdapter throw.
     */
    public Recipe(){

    }

    public Recipe(int id, String name, String description, int prepTime, int cookTime, int serves, boolean vegetarian, int ratings, String tip, boolean image, int points){
        this.id = id;
        this.name = name;
        this.description = description;
        this.prepTime = prepTime;
        this.cookTime = cookTime;
        this.serves = serves;
        this.vegetarian = vegetarian;
        this.ratings = ratings;
        this.tip = tip;
        this.image = image;
        this.points = points;
    }

    void setId (int id){
        this.id = id;
    }
    int getId(){
        return this.id;
    }

    void setName (String name){
        this.name = name;
    }
    String getName(){
        return this.name;
    }

    void setDescription (String description){
        this.description = description;
    }
    String getDescription(){
        return this.description;
    }

    void setPrepTime (int prepTime){
        this.prepTime = prepTime;
    }
    int getPrepTime(){
        return this.prepTime;
    }

    void setCookTime (int cookTime){
        this.cookTime = cookTime;
    }
    int getCookTime(){
        return this.cookTime;
    }

    void setServes (int serves){
        this.serves = serves;
    }
    int getServes(){
        return this.serves;
    }

    void setVegetarian (boolean vegetarian){
        this.vegetarian = vegetarian;
    }
    boolean getVegetarian(){
        return this.vegetarian;
    }

    void setRatings (int ratings){
        this.ratings = ratings;
    }
    int getRatings(){
        return this.ratings;
    }


    void setTip (String tip){
        this.tip = tip;
    }
    String getTip(){
        return this.tip;
    }


    void setImage (boolean image){
        this.image = image;
    }
    boolean getImage(){
        return this.image;
    }

    void setPoints(int points){
        this.points = points;
    }
    int getPoints(){
        return this.points;
    }


    // Repairs UTF-8 text that was decoded as Windows-1252
    public static String fixCharacters(String string) {
        // Each replace runs on the output of the previous one and covers every occurrence. Text
        // containing none of the sequences comes back unchanged, and a null argument throws
        // NullPointerException.
        return string
                .replace("\u00e2\u20ac\u2122", "'")
                .replace("\u00e2\u20ac\u201c", " - ")
                .replace("\u00c3\u00a9", "\u00e9")
                .replace("\u00c3\u00a8", "\u00e8")
                .replace("\u00c2\u00bc", "\u00bc")
                .replace("\u00c2\u00bd", "\u00bd")
                .replace("\u00c2\u00be", "\u00be")
                .replace("\u00c3\u00aa", "\u00ea")
                .replace("\u00e2\u20ac\u02dc", "'")
                .replace("\u00c3\u00ae", "\u00ee");
    }

}
