/*
 * Review table access with Integer ids: the constructor binds the given connection source and then
 * initializes, and findByResourceId fetches the reviews whose res_id column matches.
 */
package app.reviews;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import com.tordeno.entity.ReviewsVO;

import java.util.List;
import java.sql.SQLException;

public class ReviewDao extends GenericDaoOrm<ReviewsVO, Integer> {

	public ReviewDao(ConnectionSource connectionSource) throws SQLException {
		super(ReviewsVO.class);
		this.setConnectionSource(connectionSource);
		this.initialize();
	}
	
	public List<ReviewsVO> findByResourceId(int resourceID){
		return this.getResourcesByResourceId("res_id", resourceID);
	}

}
