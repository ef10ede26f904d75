<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Level add/edit page (eleLevel_getById.action): tempEleLevel, personCount, floorCount, editPage --%>
<html>
<head><title>Elevator level</title></head>
<body>
<% request.setAttribute("level", request.getAttribute("tempEleLevel")); %>
<h3>${empty level ? 'Add level' : 'Edit level'}</h3>
<% if (request.getAttribute("level") != null) { %>
<p>Persons: ${requestScope.personCount} | Floors: ${requestScope.floorCount}
   | <a href="${pageContext.request.contextPath}/eleLevel_filterLevelFloor.action?id=${level.id}">Add floors</a></p>
<% } %>
<form method="post" action="${pageContext.request.contextPath}/eleLevel_edit.action">
    <input type="hidden" name="eleLevel.id" value="${level.id}"/>
    Name <input name="eleLevel.name" value="${level.name}"/><br/>
    Time segment id <input name="eleLevel.timeSeg.id" value="${empty level.timeSeg ? 1 : level.timeSeg.id}"/>
    ${level.timeSeg.name}<br/>
    <input type="checkbox" name="changeLevel" value="1"/> Send to the devices now<br/>
    <input type="submit" value="Save"/>
</form>
</body>
</html>
