/*
 * Plain data holder whose three fields are set one at a time through setters. ExploreFragment
 * reads getTag for the tapped row and uses it as the query of a tag list.
 */
package com.solvino.cookbook;

/**
 * An explore tag: the word that getTagSearch looks for, and the address of its picture.
 */
public class Tag {

    String tag;
    String image;
    boolean hasImage;

    void setTag (String tag){
        this.tag = tag;
    }
    String getTag(){
        return this.tag;
    }

    void setImage (String image){
        this.image = image;
    }
    String getImage(){
        return this.image;
    }

    void setHasImage (boolean hasImage){
        this.hasImage = hasImage;
    }
    boolean isHasImage(){
        return this.hasImage;
    }

}
