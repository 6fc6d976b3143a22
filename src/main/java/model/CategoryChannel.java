package model;

import java.io.Serializable;
import java.util.List;

public class CategoryChannel implements Serializable {
    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
